// Stand-in for the SMS platforms (SubMail, Chuanglan, Huaxin, Aliyun) and Chuanglan's one-click
// login service, written from the message service's own callers. HTTPS on 127.0.0.1:443; the JVM
// reaches it through the hosts file and trust store that stubs/start.sh writes. Accounts and
// tokens: accounts.json. Every accepted SMS appends one JSON line to run/outbox.jsonl.
'use strict';
const https = require('https');
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');

const run = path.join(__dirname, 'run');
const accounts = JSON.parse(fs.readFileSync(path.join(__dirname, 'accounts.json'), 'utf8'));
const outbox = path.join(run, 'outbox.jsonl');

const newId = () => crypto.randomBytes(8).toString('hex');
const validPhone = (phone) => /^1\d{10}$/.test(String(phone || ''));
const deliver = (entry) => {
  const line = { platform: entry.platform, phone: entry.phone };
  if (entry.content !== undefined) line.content = entry.content;
  else Object.assign(line, { template: entry.template, vars: entry.vars });
  line.id = entry.id;
  fs.appendFileSync(outbox, JSON.stringify(line) + '\n');
};
const parseJson = (text, fallback) => { try { return JSON.parse(text); } catch (e) { return fallback; } };

// SubMail: xsend (one "to") and multixsend ("multi", a JSON array of {to, vars})
function submail(body, multi) {
  const error = (msg) => ({ status: 'error', code: 1, msg });
  const app = accounts.submail[body.appid];
  if (!app) return error('unknown appid');
  if (body.signature !== app.appKey) return error('wrong signature');
  if (!app.projects.includes(body.project)) return error('template not found');
  const recipients = multi ? parseJson(body.multi, null) : [{ to: body.to, vars: body.vars }];
  if (!Array.isArray(recipients) || recipients.length === 0) return error('no recipient');
  if (!recipients.every((r) => validPhone(r.to))) return error('invalid phone');
  const sendId = newId();
  for (const r of recipients) {
    const vars = typeof r.vars === 'string' ? parseJson(r.vars, {}) : (r.vars || {});
    deliver({ platform: 'SUB_MAIL', phone: r.to, template: body.project, vars, id: sendId });
  }
  return { status: 'success', send_id: sendId, sms_credits: recipients.length };
}

// Chuanglan variable SMS: msg with {s}, params "phone,v1,v2;phone,v1,v2;"
function chuanglan(body) {
  const error = (code, errorMsg) => ({ code, errorMsg, msgId: '', time: Date.now() });
  const account = accounts.chuanglan[body.account];
  if (!account) return error('101', 'unknown account');
  if (body.password !== account.password) return error('102', 'wrong password');
  if (!body.msg) return error('130', 'template missing');
  const slots = body.msg.split('{s}').length - 1;
  const records = String(body.params || '').split(';').filter((r) => r.length > 0);
  if (records.length === 0) return error('130', 'no record');
  const parsed = records.map((r) => r.split(','));
  if (!parsed.every((fields) => validPhone(fields[0]))) return error('103', 'invalid phone');
  if (!parsed.every((fields) => fields.length - 1 === slots)) return error('130', 'variables do not fit the template');
  const msgId = newId();
  for (const [phone, ...values] of parsed) {
    let i = 0;
    deliver({ platform: 'CHUANGLAN', phone, content: body.msg.replace(/\{s\}/g, () => values[i++]), id: body.uid || msgId });
  }
  return { code: '0', errorMsg: '', msgId, time: Date.now(), successNum: String(parsed.length), failNum: '0' };
}

// Huaxin: GET /sms.aspx?action=send&account&password&mobile&content, answered in XML
function huaxin(query) {
  const xml = (status, message, taskId) => '<?xml version="1.0" encoding="utf-8" ?><returnsms>\n'
    + ` <returnstatus>${status}</returnstatus>\n <message>${message}</message>\n`
    + ` <remainpoint>0</remainpoint>\n <taskID>${taskId || ''}</taskID>\n`
    + ` <successCounts>${status === 'Success' ? 1 : 0}</successCounts></returnsms>`;
  const account = accounts.huaxin[query.get('account')];
  if (query.get('action') !== 'send') return xml('Faild', 'unknown action');
  if (!account || query.get('password') !== account.password) return xml('Faild', 'wrong account or password');
  const phones = String(query.get('mobile') || '').split(',');
  if (!phones.every(validPhone)) return xml('Faild', 'invalid phone');
  const content = query.get('content');
  if (!content) return xml('Faild', 'content missing');
  const taskId = newId();
  phones.forEach((phone) => deliver({ platform: 'HUA_XIN', phone, content, id: taskId }));
  return xml('Success', 'ok', taskId);
}

// Aliyun OpenAPI (RPC style, SendSms): request signed with ACS3-HMAC-SHA256, params in the query
const percent = (s) => encodeURIComponent(s).replace(/[!'()*]/g, (c) => '%' + c.charCodeAt(0).toString(16).toUpperCase());
const sha256 = (text) => crypto.createHash('sha256').update(text).digest('hex');
function aliyun(req, url, text) {
  const error = (status, Code, Message) => ({ status, body: { Code, Message, RequestId: newId() } });
  const auth = /^ACS3-HMAC-SHA256 Credential=([^,]*),SignedHeaders=([^,]*),Signature=(\w+)$/.exec(req.headers.authorization || '');
  if (!auth) return error(400, 'MissingAuthorization', 'Authorization is mandatory for this action.');
  const account = accounts.aliyun[auth[1]];
  if (!account) return error(404, 'InvalidAccessKeyId.NotFound', 'Specified access key is not found.');
  const params = Object.fromEntries(url.searchParams);
  const query = Object.keys(params).sort().map((k) => percent(k) + '=' + percent(params[k])).join('&');
  const headers = auth[2].split(';').map((h) => h + ':' + String(req.headers[h] || '').trim() + '\n').join('');
  const canonical = [req.method, url.pathname, query, headers, auth[2], sha256(text)].join('\n');
  const signature = crypto.createHmac('sha256', account.secret).update('ACS3-HMAC-SHA256\n' + sha256(canonical)).digest('hex');
  if (signature !== auth[3]) return error(400, 'SignatureDoesNotMatch', 'Specified signature does not match our calculation.');
  if (req.headers['x-acs-action'] !== 'SendSms') return error(400, 'InvalidAction.NotFound', 'Specified api is not found.');
  if (!account.templates.includes(params.TemplateCode)) return error(200, 'isv.SMS_TEMPLATE_ILLEGAL', 'template not found');
  if (!params.SignName) return error(200, 'isv.SMS_SIGNATURE_ILLEGAL', 'sign missing');
  if (!validPhone(params.PhoneNumbers)) return error(200, 'isv.MOBILE_NUMBER_ILLEGAL', 'invalid phone');
  const bizId = newId();
  deliver({ platform: 'ALIYUN', phone: params.PhoneNumbers, template: params.TemplateCode, vars: parseJson(params.TemplateParam || '{}', {}), id: bizId });
  return { status: 200, body: { Code: 'OK', Message: 'OK', BizId: bizId, RequestId: newId() } };
}

// Chuanglan one-click login: the token's phone, AES-128-CBC encrypted with md5hex(appKey)
function flashLogin(form) {
  const app = accounts.flash[form.appId];
  if (!app) return { code: '400001', message: 'unknown appId' };
  const content = Object.keys(form).filter((k) => k !== 'sign').sort().map((k) => k + form[k]).join('');
  const sign = crypto.createHmac('sha256', app.appKey).update(content).digest('hex');
  if (sign !== form.sign) return { code: '400002', message: 'wrong sign' };
  const phone = app.tokens[form.token];
  if (!phone) return { code: '400003', message: 'unknown token' };
  const md5 = crypto.createHash('md5').update(app.appKey).digest('hex');
  const cipher = crypto.createCipheriv('aes-128-cbc', Buffer.from(md5.substring(0, 16)), Buffer.from(md5.substring(16)));
  const mobileName = Buffer.concat([cipher.update(phone, 'utf8'), cipher.final()]).toString('hex');
  return { code: '200000', message: 'ok', data: { mobileName, tradeNo: newId() } };
}

function handle(req, text) {
  const url = new URL(req.url, 'https://localhost');
  const form = () => Object.fromEntries(new URLSearchParams(text));
  const json = (body, status = 200) => ({ status, type: 'application/json;charset=utf-8', body: JSON.stringify(body) });
  if (url.pathname === '/message/xsend.json') return json(submail(parseJson(text, {}), false));
  if (url.pathname === '/message/multixsend.json') return json(submail(parseJson(text, {}), true));
  if (url.pathname === '/msg/variable/json') return json(chuanglan(parseJson(text, {})));
  if (url.pathname === '/sms.aspx') return { status: 200, type: 'text/xml;charset=utf-8', body: huaxin(url.searchParams) };
  if (url.pathname === '/open/flashsdk/mobile-query') return json(flashLogin(form()));
  if (url.pathname === '/') {
    const answer = aliyun(req, url, text);
    return json(answer.body, answer.status);
  }
  return json({ message: 'not found' }, 404);
}

const server = https.createServer({
  key: fs.readFileSync(path.join(run, 'key.pem')),
  cert: fs.readFileSync(path.join(run, 'cert.pem')),
}, (req, res) => {
  const chunks = [];
  req.on('data', (c) => chunks.push(c));
  req.on('end', () => {
    const text = Buffer.concat(chunks).toString('utf8');
    const answer = handle(req, text);
    console.log(new Date().toISOString(), req.method, req.url.split('?')[0], answer.status);
    res.writeHead(answer.status, { 'Content-Type': answer.type });
    res.end(answer.body);
  });
});
server.listen(443, '127.0.0.1', () => console.log('sms-gateway stand-in listening on https://127.0.0.1:443'));
